/*
 * Runs a Cocos game inside an Android activity. It reads the launch extras that invoke packs,
 * starts the Cocos runtime, and then moves through a chain of asynchronous listener callbacks:
 * check the core version, download and install the core if needed, check the game version,
 * download and install the game if needed, drain the queued runtime tasks, and finally run the
 * game. Each step hands the next one to mSDKLaucher, which is built with mSdkRunListener. The
 * steps share mPackageInfo, mCoreDetail, mLoadingView and the stored download paths. Once the game
 * is running, lifecycle, permission, activity-result and key events are forwarded to the game
 * handle or to mCustomCommand.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cocos.game.CocosGame;
import com.cocos.game.CocosGameHandle;
import com.cocos.game.CocosGameRuntime;
import com.cocos.game.CocosGameRuntime.CoreRemoveListener;
import com.cocos.game.CocosGameRuntime.GameExitListener;
import com.cocos.game.CocosGameRuntime.GameListListener;
import com.cocos.game.CocosGameRuntime.GameRemoveListener;
import com.cocos.game.CocosGameRuntime.GameRunListener;
import com.cocos.game.CocosGameRuntime.PackageCheckVersionListener;
import com.cocos.game.CocosGameRuntime.PackageDownloadListener;
import com.cocos.game.CocosGameRuntime.PackageInstallListener;
import com.cocos.game.CocosGameRuntime.RuntimeInitializeListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FragmentActivity used for displaying a CocosGame in an android view.
 */
public class GameActivity extends FragmentActivity {
    public static final String TAG = GameActivity.class.getSimpleName();
    /**
     * Relative path used twice: once to open the certificate in the app assets and once as the
     * copy target under the files directory in checkCopyCertPath.
     */
    public static final String _CERT_FILE_DEFAULT = "cert/cacert.pem";
    /**
     * Set at the very start of onCreate. getActivity dereferences it, so getActivity,
     * _prepareGameError and hideVirtualButton may only run after onCreate has begun.
     */
    public static WeakReference<GameActivity> mActivity;
    public String courseId;
    public String courseH5Url;
    public String mUserID;
    public String mAppID;
    /**
     * Set by the core download success callback. handleInstallCore appends detail.json to this
     * directory to form the install path.
     */
    public String mCorePath;
    /**
     * Written by both the main package download and every subpackage download. Whichever download
     * finished last decides which path the next install call reads.
     */
    public String mGamePackagePath;
    /**
     * Holds the launch extra stored under "name". It is passed as extend data when installing the
     * game or a subpackage, and as the run extend option.
     */
    public String mExtend;
    public String mAvatar;
    public boolean mShowFPS;
    public boolean mEnableVConsole;
    public int mSkippedFrameWarningLimit;
    public boolean mEnableDebugger;
    public boolean mEnableDebuggerWaiting;
    /**
     * 0 means fullscreen and 1 means windowed. setScreenProperties throws for any other value.
     */
    public int mScreenMode;
    /**
     * 0 requests landscape and 1 requests portrait. Any other value makes setScreenProperties
     * throw during onCreate.
     */
    public int mOrientation;
    public boolean mIsSdkLaunchTest;
    public boolean mShowGameLoadingLog;
    /**
     * Armed by the first back press and cleared by a delayed runnable 2000 ms later. A second back
     * press counts as an exit only while it is true.
     */
    public boolean mIsExit;
    public CocosPayData payData;
    public CustomCommand mCustomCommand;

    /**
     * Written in onNewIntent from the intent extra of the same name, and reset to 0 once onResume
     * has pushed the result to the game.
     */
    public int isAiExperienceSuccess = 0;//支付结果：1成功，-1失败，-2取消
    /**
     * Created in setEnterView only after the runtime initializes. Every listener that calls it
     * assumes initialization succeeded.
     */
    public SDKLaunchUtil mSDKLaucher;
    public CocosGameRuntime mRuntime;
    /**
     * The inner GameRootView (the one with _flag true). The loading view and the game view are
     * added here, so its touch interception covers both.
     */
    public GameRootView mFrameLayout;

    /**
     * Read from the core-selected-object extra in onCreate. Its version, description, sign, key
     * and core key feed the dynamic-core check, download, install and run options.
     */
    public CoreDetail mCoreDetail;

    /**
     * Task ids passed to onTaskFailed. A config error triggers an uninstall and reinstall of the
     * game; a plugin error only shows a tip.
     */
    public static final int GAME_RUNTIME_TASK_GAME_CONFIG_ERROR = 0;
    public static final int GAME_RUNTIME_TASK_PLUGIN_ERROR = 1;

    /**
     * Index of the next task in _gameRuntimeTasks. It is advanced before that task executes.
     */
    public int _currentTaskIndex;
    public ArrayList<GameRuntimeTask> _gameRuntimeTasks;

    /**
     * Created in setEnterView. Nearly every listener writes tips to it, so those callbacks must
     * not fire before runtime initialization succeeds.
     */
    public LoadingViewFactory.LoadingViewHandle mLoadingView;

    /**
     * Set when the runtime creates the game handle and cleared after a successful exit. The
     * lifecycle forwarders check it for null; the permission and activity-result forwarders do
     * not.
     */
    public CocosGameHandle mGameHandle;

    public SurfaceView mViewForAvoidingBlink;
    /**
     * Once set by a config-task failure, a successful game uninstall starts a fresh game version
     * check, which leads to a new download and install.
     */
    public boolean mIsReinstall;
    /**
     * Built in onCreate by GameEnv.buildAppOptions. Later steps read its app id, version and hash
     * keys from here.
     */
    public Bundle mPackageInfo;
    /**
     * Replaced on each subpackage download success. Only the most recent value is the one
     * handleInstallSubpackage installs with.
     */
    public PackageInstallListener mGameSubpackageInstallListener;

    /**
     * Result of the game version check. Success moves on to the runtime task queue without
     * downloading; failure of any kind falls through to a fresh package download.
     */
    public final PackageCheckVersionListener mGamePackageCheckListener = new PackageCheckVersionListener() {
        @Override
        public void onCheckVersionStart(Bundle bundle) {
            Log.d(TAG, "mGamePackageCheckListener.onCheckVersionStart");
            mLoadingView.setTipText(getString(R.string.tips_for_check_game_version_start));
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageCheckListener.onFailure:", throwable);
            // The failure text is shown, but no error is raised. The flow continues by downloading
            // the game package.
            mLoadingView.setTipText(String.format(getString(R.string.tips_for_check_game_version_failure),
                    throwable.getMessage()));
            mSDKLaucher.handleGameDownLoad();
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageCheckListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.tips_for_check_game_version_success));
            _executeGameRuntimeTask();
        }
    };

    /**
     * Progress for the main game package is shown on the loading view. Success stores the package
     * path that handleInstallGame later reads.
     */
    public final PackageDownloadListener mGamePackageDownloadListener = new PackageDownloadListener() {
        @Override
        public void onDownloadProgress(long current, long total) {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadProgress");
            mLoadingView.updateProgress(current, total);
        }

        @Override
        public void onDownloadRetry(int retryTimes) {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadRetry: " + retryTimes);
        }

        @Override
        public void onDownloadStart() {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadStart");
            mLoadingView.setTipText(getString(R.string.tips_for_download_game_package_start));
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageDownloadListener.onFailure:", throwable);
            // The throwable itself, not its message, is formatted into the tip, so the text
            // includes its toString form.
            String error = String.format(Locale.US,
                    getString(R.string.tips_for_download_game_package_failure), throwable);
            _prepareGameError(error);
        }

        @Override
        public void onSuccess(String path) {
            Log.d(TAG, "mGamePackageDownloadListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.tips_for_download_game_package_success));
            mGamePackagePath = path;
            // mGamePackagePath must be set before this call because the install bundle is built
            // from that field.
            mSDKLaucher.handleInstallGame();
        }
    };

    /**
     * After the main game package installs, control moves to the runtime task queue, the same
     * point reached by a successful version check.
     */
    public final PackageInstallListener mGamePackageInstallListener = new PackageInstallListener() {
        @Override
        public void onInstallStart() {
            Log.d(TAG, "mGamePackageInstallListener.onInstallStart");
            mLoadingView.setTipText(getString(R.string.tips_for_install_game_package_start));
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mGamePackageInstallListener.onFailure:", throwable);
            String error = String.format(Locale.US,
                    getString(R.string.tips_for_install_game_package_failure), throwable);
            _prepareGameError(error);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageInstallListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.tips_for_install_game_package_success));
            _executeGameRuntimeTask();
        }
    };

    /**
     * Task outcomes drive the queue. Success runs the next task or the game. A plugin failure
     * stops the chain with a tip. A config failure uninstalls the game and marks it for reinstall.
     */
    public final GameRuntimeTaskListener _gameRuntimeTaskListener = new GameRuntimeTaskListener() {
        @Override
        public void onTaskMessageChange(String message) {
            mLoadingView.setTipText(message);
        }

        @Override
        public void onTaskSucceed() {
            _executeGameRuntimeTask();
        }

        @Override
        public void onTaskFailed(int taskId, Throwable throwable) {
            if (taskId == GAME_RUNTIME_TASK_PLUGIN_ERROR) {
                // Nothing calls _executeGameRuntimeTask here, so loading halts at this task with
                // the tip showing.
                mLoadingView.setTipText(getString(R.string.tips_for_init_plugin_failure) + throwable);
            } else if (taskId == GAME_RUNTIME_TASK_GAME_CONFIG_ERROR) {
                // Must be set before the uninstall call so that the uninstall success callback
                // starts a new game version check.
                mIsReinstall = true;
                mSDKLaucher.handleUninstallGame();
            }
        }
    };

    public CocosGameHandle.GameModuleErrorNotificationListener mErrorNotificationListener = new CocosGameHandle.GameModuleErrorNotificationListener() {
        @Override
        public void onReceive(String message) {
            Log.e(TAG, "game module error notification : " + message);
        }
    };

    /**
     * Answers the game's user-info query. Only the user id comes from launch data; avatar,
     * nickname, city, country, province and gender are fixed literals. Any exception while
     * building the bundle reports failure to the handle instead.
     */
    public CocosGameHandle.GameUserInfoListener mGameUserInfoListener = new CocosGameHandle.GameUserInfoListener() {
        @Override
        public void queryUserInfo(CocosGameHandle.GameUserInfoHandle handle) {
            try {
                String userID = mUserID;
                String avatarUrl = "http://google.com";
                String nickName = "nickName";
                String city = "深圳";
                String country = "中国";
                String province = "广东省";
                int gender = 1;
                Bundle userInfo = new Bundle();
                userInfo.putString("rt_game_userinfo_user_id", userID);
                userInfo.putString("rt_game_userinfo_avatar_url", avatarUrl);
                userInfo.putString("rt_game_userinfo_nick_name", nickName);
                userInfo.putString("rt_game_userinfo_city", city);
                userInfo.putString("rt_game_userinfo_country", country);
                userInfo.putString("rt_game_userinfo_province", province);
                userInfo.putInt("rt_game_userinfo_gender", gender);
                handle.setUserInfo(userInfo);
                handle.success();
            } catch (Exception e) {
                e.printStackTrace();
                handle.failure();
            }
        }
    };

    /**
     * Loads a subpackage on request from the running game. It builds a request for the given root
     * from mAppID and the main package version and hash, downloads it with progress sent to the
     * game handle, then installs it through handleInstallSubpackage. Either failure is reported to
     * the handle as text naming the root.
     */
    public CocosGameHandle.GameLoadSubpackageListener mGameLoadSubpackageListener = new CocosGameHandle.GameLoadSubpackageListener() {
        @Override
        public void onLoadSubpackage(final CocosGameHandle.GameLoadSubpackageHandle handle, final String root) {
            // The subpackage reuses the main package version and hash, so mPackageInfo must
            // already hold them.
            String version = mPackageInfo.getString("rt_game_package_version");
            String sign = mPackageInfo.getString("rt_game_package_hash");
            String gameURL = GameEnv.buildGameSubPackageRequest(mAppID, version, root);
            Bundle subPackageInfo = GameEnv.buildAppOptions(mAppID, version, gameURL, sign);
            // handleInstallSubpackage sets the same root key again when it builds its own install
            // bundle.
            subPackageInfo.putString("rt_game_package_subpackage_root", root);
            // Stored in the field just before handleInstallSubpackage, which reads the listener
            // from there, so install results go to the handle of this load.
            final PackageInstallListener installListener = new PackageInstallListener() {
                @Override
                public void onInstallStart() {
                    Log.d(TAG, "mGameSubpackageInstallListener.onInstallStart");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e(TAG, "mGameSubpackageInstallListener.onFailure:", throwable);
                    String error = "subpackage " + root + " install fail, error " + throwable;
                    handle.failure(error);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "mGameSubpackageInstallListener.onSuccess");
                    handle.success();
                }
            };
            mRuntime.downloadGamePackage(subPackageInfo, new PackageDownloadListener() {
                @Override
                public void onDownloadStart() {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadStart");
                }

                @Override
                public void onDownloadProgress(long current, long total) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadProgress");
                    handle.progress(current, total);
                }

                @Override
                public void onDownloadRetry(int retryTimes) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onDownloadRetry: " + retryTimes);
                }

                @Override
                public void onSuccess(String path) {
                    Log.d(TAG, "mGameSubpackageDownloadListener.onSuccess");
                    // Replaces the main package path. Any later main-package install would read
                    // this subpackage path instead.
                    mGamePackagePath = path;
                    mGameSubpackageInstallListener = installListener;
                    mSDKLaucher.handleInstallSubpackage(root);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e(TAG, "mGameSubpackageDownloadListener.onFailure:", throwable);
                    String error = "subpackage " + root + " download fail, error " + throwable;
                    handle.failure(error);
                }
            });
        }
    };

    public CocosGameHandle.SkippedFrameWarningListener mSkippedFramsListener = new CocosGameHandle.SkippedFrameWarningListener() {
        @Override
        public void onFramesSkipped(int skippedFrames) {
            Log.d(TAG, "game skipped " + skippedFrames + " frames");
        }
    };

    /**
     * Asks the player once per permission. The dialog cannot be cancelled, so one of the two
     * buttons must be pressed. Allow and deny pass true or false for the same permission to the
     * handle. The message text comes from getPermissionHint.
     */
    public CocosGameHandle.GameQueryPermissionDialogListener mFirstAuthDlgListener = new CocosGameHandle.GameQueryPermissionDialogListener() {
        @Override
        public void onAuthDialogShow(final CocosGameHandle.GameAuthDialogHandle handle, final CocosGameHandle.Permission per) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this, 3);
            String title = getString(R.string.title_ingame_first_auth_dlg);
            String allowDescription = getString(R.string.button_title_ingame_first_auth_dlg_allow);
            String denyDescription = getString(R.string.button_title_ingame_first_auth_dlg_deny);
            builder.setIcon(null);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(getPermissionHint(per));
            builder.setPositiveButton(allowDescription, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleGamePermission(per, true);
                    dialog.dismiss();
                    // Reports the click to the analytics helper after the dialog has been
                    // dismissed.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(denyDescription, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleGamePermission(per, false);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.show();
        }
    };

    /**
     * Shown when the game needs a system permission the user denied earlier. The chosen button is
     * passed to handleSystemPermission as true or false. Both button labels are read by raw
     * resource id.
     */
    public CocosGameHandle.GameOpenSysPermTipDialogListener mSettingHadDeniedListener = new CocosGameHandle.GameOpenSysPermTipDialogListener() {
        @Override
        public void onAuthDialogShow(final CocosGameHandle.GameAuthDialogHandle handle, final CocosGameHandle.Permission per) {
            String content = getString(R.string.content_ingame_setting_had_denied);
            String title = getString(R.string.title_ingame_first_auth_dlg);
            String sureDescription = getString(2131689621);
            String cancelDescription = getString(2131689618);
            final AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this, 3);
            builder.setIcon(null);
            builder.setTitle(title);
            builder.setMessage(content);
            builder.setCancelable(false);
            builder.setPositiveButton(sureDescription, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleSystemPermission(per, true);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton(cancelDescription, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    handle.handleSystemPermission(per, false);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.show();
        }
    };

    /**
     * Starts the core stage. A dynamic core is checked against mCoreDetail's version, description
     * and hash, with the result going to mPackageCheckVersionListener. A built-in core skips the
     * check and installs directly under version "1.0.0". Does nothing if the runtime is not yet
     * set.
     */
    private void _checkCoreVersion() {
        if (mRuntime != null) {
            Bundle coreInfo = new Bundle();
            if (mRuntime.isCoreDynamic()) {
                coreInfo.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
                coreInfo.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
                coreInfo.putString("rt_core_package_hash", mCoreDetail.getSign());
                Log.d(TAG, "_checkCoreVersion = " + mCoreDetail.getCoreKey());
                mRuntime.checkCoreVersion(coreInfo,
                        mPackageCheckVersionListener);
            } else {
                // Same fixed version that runGame passes as the core version for a non-dynamic
                // core.
                coreInfo.putString("rt_core_package_version", "1.0.0");
                mRuntime.installCorePackage(coreInfo, mCoreInstallListener);
            }
        }
    }

    /**
     * Downloads the dynamic core from a URL built from mCoreDetail's core key. Progress and the
     * result go to mCorePackageDownloadListener. For a built-in core no request is made.
     */
    private void _downloadCorePackage() {
        String coreURL = GameEnv.buildCorePackageRequest(mCoreDetail.getCoreKey());
        if (mRuntime != null) {
            if (mRuntime.isCoreDynamic()) {
                Bundle coreInfo = new Bundle();
                coreInfo.putString("rt_core_package_url", coreURL);
                coreInfo.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
                coreInfo.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
                mRuntime.downloadCorePackage(coreInfo, mCorePackageDownloadListener);
            }
        }

    }

    /**
     * Result of the dynamic core check. Success moves on to the game version check. A failure with
     * a dynamic core triggers a core download; a failure with a built-in core is reported as an
     * error and the chain stops.
     */
    public final PackageCheckVersionListener mPackageCheckVersionListener = new
            PackageCheckVersionListener() {
                @Override
                public void onCheckVersionStart(Bundle coreInfo) {
                    Log.d(TAG, "mPackageCheckVersionListener.onCheckVersionStart");
                    mLoadingView.setTipText(getString(R.string.tips_for_check_core_version_start));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (mRuntime != null) {
                        if (mRuntime.isCoreDynamic()) {
                            // The tip text is read by raw resource id, not through the R class.
                            mLoadingView.setTipText(getString(2131689800));
                            mSDKLaucher.handleCoreDownLoad();
                        } else {
                            Log.e(TAG, "mPackageCheckVersionListener.onFailure", throwable);
                            String error = String.format(Locale.US,
                                    getString(R.string.tips_for_check_core_version_failure), throwable);
                            _prepareGameError(error);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "mPackageCheckVersionListener.onSuccess");
                    mLoadingView.setTipText(getString(R.string.tips_for_check_core_version_success));
                    mSDKLaucher.handleCheckGameVersion();
                }
            };

    /**
     * Progress and retries for the core download are shown on the loading view. Success stores the
     * download directory for handleInstallCore.
     */
    public final PackageDownloadListener mCorePackageDownloadListener = new PackageDownloadListener() {
        @Override
        public void onDownloadStart() {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadStart");
            mLoadingView.setTipText(getString(R.string.tips_for_download_core_package_start));
        }

        @Override
        public void onDownloadProgress(long current, long total) {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadProgress");
            mLoadingView.updateProgress(current, total);
        }

        @Override
        public void onDownloadRetry(int retryTimes) {
            Log.d(TAG, "mCorePackageDownloadListener.onDownloadRetry: " + retryTimes);
            mLoadingView.setTipText(getString(R.string.tips_for_download_core_package_retry));
        }

        @Override
        public void onSuccess(String path) {
            Log.d(TAG, "mCorePackageDownloadListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.tips_for_download_core_package_success));
            mCorePath = path;
            mSDKLaucher.handleInstallCore();
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.e(TAG, "mCorePackageDownloadListener.onFailure:", throwable);
            String error = String.format(Locale.US,
                    getString(R.string.tips_for_download_core_package_failure), throwable);
            _prepareGameError(error);
        }
    };

    /**
     * Core install result. Success continues to the game version check. Failure only updates the
     * tip, so loading stops there.
     */
    public final PackageInstallListener mCoreInstallListener = new PackageInstallListener() {
        @Override
        public void onInstallStart() {
            Log.d(TAG, "mCoreListener.onInstallStart");
            mLoadingView.setTipText(getString(R.string.tips_for_install_core_start));
        }

        @Override
        public void onFailure(Throwable throwable) {
            Log.d(TAG, "mCoreListener.onFailure:", throwable);
            String tips = getString(R.string.tips_for_install_core_failure);
            String result = String.format(Locale.US, tips, throwable.getMessage());
            mLoadingView.setTipText(result);
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mCoreListener.onSuccess");
            mLoadingView.setTipText(getString(R.string.tips_for_install_core_success));
            mSDKLaucher.handleCheckGameVersion();
        }
    };

    /**
     * Advances the task queue. With two tasks: the first call runs task 0 and sets the index to 1,
     * the second runs task 1 and sets it to 2, and the third sees 2 == size and runs the game.
     * With an empty list the first call runs the game at once. Incrementing before execute keeps a
     * task that succeeds synchronously from running twice.
     */
    private void _executeGameRuntimeTask() {
        if (_currentTaskIndex == _gameRuntimeTasks.size()) {
            mSDKLaucher.handleRunGame();
        } else {
            _gameRuntimeTasks.get(_currentTaskIndex++).execute();
        }
    }

    /**
     * Holds the concrete action for each launch step: each handle method issues one runtime
     * request whose listener moves on to the next step. The loading view factory also receives it.
     */
    public LoadingViewFactory.SDKTestLaunchListener mSdkRunListener = new LoadingViewFactory.SDKTestLaunchListener() {
        @Override
        public void handleCheckCoreVersion() {
            _checkCoreVersion();
        }

        @Override
        public void handleCoreDownLoad() {
            _downloadCorePackage();
        }

        @Override
        public void handleInstallCore() {
            Bundle coreInfo = new Bundle();
            // Example: a download directory /x/core gives the install path /x/core/detail.json.
            coreInfo.putString("rt_core_package_path", mCorePath + File.separator + "detail.json");
            coreInfo.putString("rt_core_package_version", mCoreDetail.getCoreVersion());
            coreInfo.putString("rt_core_package_version_desc", mCoreDetail.getCoreVersionDesc());
            coreInfo.putString("rt_core_package_hash", mCoreDetail.getSign());
            mRuntime.installCorePackage(coreInfo, mCoreInstallListener);
        }

        @Override
        public void handleCheckGameVersion() {
            mRuntime.checkGameVersion(mPackageInfo, mGamePackageCheckListener);
        }

        @Override
        public void handleGameDownLoad() {
            mRuntime.downloadGamePackage(mPackageInfo, mGamePackageDownloadListener);
        }

        @Override
        public void handleInstallGame() {
            // The install bundle combines app id, hash and version copied from mPackageInfo with
            // the extend data and the path saved by the download callback.
            Bundle gameInfo = new Bundle();
            gameInfo.putString("rt_game_package_app_id", mPackageInfo.getString("rt_game_package_app_id"));
            gameInfo.putString("rt_game_package_extend_data", mExtend);
            gameInfo.putString("rt_game_package_hash", mPackageInfo.getString("rt_game_package_hash"));
            gameInfo.putString("rt_game_package_path", mGamePackagePath);
            gameInfo.putString("rt_game_package_version", mPackageInfo.getString("rt_game_package_version"));
            mRuntime.installGamePackage(gameInfo, mGamePackageInstallListener);
        }

        @Override
        public void handleRunGame() {
            GameActivity.this.runGame();
        }

        @Override
        public void handleInstallSubpackage(String root) {
            // Same keys as the main game install, plus the subpackage root. Installing with
            // mGameSubpackageInstallListener routes the result to the handle of the load that
            // started it.
            Bundle subPackageInfo = new Bundle();
            subPackageInfo.putString("rt_game_package_app_id", mPackageInfo.getString("rt_game_package_app_id"));
            subPackageInfo.putString("rt_game_package_extend_data", mExtend);
            subPackageInfo.putString("rt_game_package_hash", mPackageInfo.getString("rt_game_package_hash"));
            subPackageInfo.putString("rt_game_package_path", mGamePackagePath);
            subPackageInfo.putString("rt_game_package_version", mPackageInfo.getString("rt_game_package_version"));
            subPackageInfo.putString("rt_game_package_subpackage_root", root);
            mRuntime.installGamePackage(subPackageInfo, mGameSubpackageInstallListener);
        }


        @Override
        public void handleCancelGamePackageRequest() {
            mRuntime.cancelGamePackageRequest();
        }

        @Override
        public void handleCancelCorePackageRequest() {
            mRuntime.cancelCorePackageRequest();
        }


        @Override
        public void handleUninstallCore() {
            // Removes only the core version named by mCoreDetail. Each callback only changes the
            // tip text.
            mRuntime.removeCoreList(new String[]{mCoreDetail.getCoreVersion()},
                    new CoreRemoveListener() {
                        @Override
                        public void onRemoveStart(String core) {
                            mLoadingView.setTipText(getString(R.string.tips_for_uninstall_core_start));
                        }

                        @Override
                        public void onSuccess(String[] strings) {
                            mLoadingView.setTipText(getString(R.string.tips_for_uninstall_core_success));
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            String tips = getString(R.string.tips_for_uninstall_core_failure);
                            String result = String.format(tips, throwable.getMessage());
                            mLoadingView.setTipText(result);
                        }

                        @Override
                        public void onRemoveFinish(String core) {
                            mLoadingView.setTipText(getString(R.string.tips_for_uninstall_core_finish));
                        }
                    });
        }

        @Override
        public void handleUninstallGame() {
            // Removes the installed game by app id. On success, the reinstall flag decides whether
            // the version check starts again; without it the flow ends at the tip.
            mRuntime.removeGameList(new String[]{mAppID}, new GameRemoveListener() {
                @Override
                public void onRemoveStart(String gameID, String gameVersion) {
                    mLoadingView.setTipText(getString(R.string.tips_for_uninstall_game_start));
                }

                @Override
                public void onRemoveFinish(String gameID, String gameVersion) {
                    mLoadingView.setTipText(getString(R.string.tips_for_uninstall_game_finish));
                }

                @Override
                public void onSuccess(String[] targetIDs) {
                    mLoadingView.setTipText(getString(R.string.tips_for_uninstall_game_success));
                    if (mIsReinstall) {
                        mSDKLaucher.handleCheckGameVersion();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    String tips = getString(R.string.tips_for_uninstall_game_failure);
                    String result = String.format(tips, throwable.getMessage());
                    mLoadingView.setTipText(result);
                }
            });
        }

        @Override
        public void setLaunchTest(boolean isLaunchTest) {
            mSDKLaucher.setLaunchTest(isLaunchTest);
        }
    };

    /**
     * Packs the launch parameters under the keys onCreate reads and starts this activity for a
     * result with request code 3000. The screen mode is always 0, so the game starts fullscreen.
     * The core-selected-object entry is written as null. The pay data is attached only when it is
     * non-null.
     */
    public static void invoke(Activity activity, String name, String avatar, String appID,
                              String gameURL, String sign, int orientation, String version, String courseH5Url, String courseImg, String courseId, boolean enableDebugger, CocosPayData data) {
        Log.i("launchlog", "走了没cocos");

        Intent startGame = new Intent(activity, GameActivity.class);
        Bundle data1 = new Bundle();
        int screenMode = 0;
        data1.putString("name", name);
        data1.putString("avatar", avatar);
        data1.putString("app_id", appID);
        data1.putString("url", gameURL);
        data1.putString("hash", sign);
        data1.putInt("orientation", orientation);
        data1.putInt("screen_mode", screenMode);
        data1.putString("version", version);
        data1.putString("courseH5Url", courseH5Url);
        data1.putString("courseId", courseId);
        // The user id is taken from the login manager rather than from the caller's arguments.
        data1.putString("user-id", LoginManager.getMemberId());
        data1.putString("course_img", courseImg);
        data1.putBoolean("show-fps", false); // for develop show fps log default: false
        data1.putBoolean("enable_vconsole", false);
        data1.putInt("skipped-frame-warning-limit", 0); // for skip frame warning in develop default: 0
        data1.putBoolean("enable-debugger", enableDebugger); // for remote debugging
        data1.putBoolean("debugger_waiting", false); // for wait develop tool to attach default false
        data1.putString("dev-service-url", GameEnv.getServiceURL());
        data1.putSerializable("core-selected-object", null);
        data1.putBoolean("sdk_launch_test", false);
        data1.putBoolean("show-loading-time-log", false);
        if (data != null) {
            data1.putSerializable("coocos_pay_data", data);
        }
        startGame.putExtras(data1);
        activity.startActivityForResult(startGame, 3000);
    }

    /**
     * Order matters here. Window flags and orientation are set before setContentView. Task state
     * is reset before the asynchronous runtime initialization can call back. mCustomCommand is
     * created last, after the content view it receives exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = new WeakReference<>(this);
        GameActivity activity = getActivity();
        final Bundle data = activity.getIntent().getExtras();
        // Without extras nothing else is set up: no views, runtime, loading view or custom
        // command.
        if (data == null) {
            Log.e(TAG, "GameActivity onCreate extras == null");
            return;
        }

        // On API 28 and later the window may extend into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mEnableVConsole = data.getBoolean("enable_vconsole", false);
        mShowFPS = data.getBoolean("show-fps", false);
        mSkippedFrameWarningLimit = data.getInt("skipped-frame-warning-limit", 0);
        mEnableDebugger = data.getBoolean("enable-debugger", false);
        Log.e("debuglog", "mEnableDebugger==" + mEnableDebugger);
        mEnableDebuggerWaiting = data.getBoolean("debugger_waiting", false);
        String serviceURL = data.getString("dev-service-url");
        if (serviceURL != null) {
            GameEnv.setServiceURL(serviceURL);
        }
        mIsSdkLaunchTest = data.getBoolean("sdk_launch_test", false);
        mShowGameLoadingLog = data.getBoolean("show-loading-time-log", false);

        // Defaults are fullscreen (0) and portrait (1). Any other value makes setScreenProperties
        // throw an UnsupportedOperationException from onCreate.
        mScreenMode = data.getInt("screen_mode", 0);
        mOrientation = data.getInt("orientation", 1);
        // Example: screen mode 0 hides the navigation bar and also adds the layout-fullscreen and
        // stable flags; mode 1 hides only the navigation bar, with sticky immersion.
        boolean isFullScreen = mScreenMode == 0;
        hideVirtualButton(isFullScreen);
        setScreenProperties(mScreenMode, mOrientation);

        GameRootView contentView = new GameRootView(this);
        mFrameLayout = contentView.gameView;
        setContentView(contentView);
        // This SurfaceView is in the hierarchy only until the posted runnable runs on a later pass
        // of the main thread.
        mViewForAvoidingBlink = new SurfaceView(this);
        mFrameLayout.addView(mViewForAvoidingBlink);
        mFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(mViewForAvoidingBlink);
            }
        });
        // Reset before runtime initialization so that _executeGameRuntimeTask starts from the
        // first queued task.
        _currentTaskIndex = 0;
        _gameRuntimeTasks = new ArrayList<>();

        mUserID = data.getString("user-id", "");
        mAppID = data.getString("app_id", "");
        courseH5Url = data.getString("courseH5Url", "");
        courseId = data.getString("courseId", "");
        String gameURL = data.getString("url", "");
        String sign = data.getString("hash");
        String version = data.getString("version", "");
        mExtend = data.getString("name", "");
        mAvatar = data.getString("avatar", "");
        // Later steps read the app id, version and hash of the game from this bundle.
        mPackageInfo = GameEnv.buildAppOptions(mAppID, version, gameURL, sign);
        mCoreDetail = (CoreDetail) data.getSerializable("core-selected-object");
        payData = (CocosPayData) data.getSerializable("coocos_pay_data");
        // 1. initialize runtime options
        CocosGame.initRuntime(this, mUserID, GameEnv.buildRuntimeOptions(this),
                new RuntimeInitializeListener() {
                    @Override
                    public void onSuccess(CocosGameRuntime runtime) {
                        // The runtime must be stored, and setEnterView must create mSDKLaucher and
                        // mLoadingView, before the core check starts, because every following
                        // callback uses all three.
                        mRuntime = runtime;
                        setEnterView(data);
                        Log.d(TAG, "initRuntime onSuccess");
                        //检查内核版本
                        mSDKLaucher.handleCheckCoreVersion();
                        mLoadingView.setCoreDynamic(mRuntime.isCoreDynamic());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Only logged. The loading view is never created, so the screen stays
                        // without loading feedback.
                        Log.e(TAG, "initRuntime onFailure:", throwable);
                    }
                });
        String memberId = LoginManager.getMemberId();
        // The nickname lookup dereferences UserManager.getUserEntity(memberId) directly, so a user
        // entity must exist for the logged-in member.
        mCustomCommand = new CustomCommand(this, mExtend, courseH5Url, contentView, mAvatar, mAppID, version, courseId, memberId, LoginManager.getMobile(), UserManager.getUserEntity(memberId).getNickName(), payData);
    }

    public static GameActivity getActivity() {
        return mActivity.get();
    }


    /**
     * Builds the launch driver and the loading view from the same listener and launch extras. The
     * loading view sits on top of the inner root view until the game succeeds.
     */
    private void setEnterView(Bundle data) {
        mSDKLaucher = new SDKLaunchUtil(mSdkRunListener, mIsSdkLaunchTest);
        mLoadingView = new LoadingViewFactory(this).build(mIsSdkLaunchTest, mSdkRunListener, data);

        mFrameLayout.addView(mLoadingView.getView());
    }

    /**
     * Screen mode 0 sets the fullscreen window flag and 1 leaves it unset. Orientation 0 locks
     * landscape and 1 locks portrait. Any other value of either throws.
     */
    private void setScreenProperties(int screenMode, int orientation) throws UnsupportedOperationException {
        switch (screenMode) {
            case 0:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case 1:
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen mode: %d", screenMode));
        }
        switch (orientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen orientation %d", orientation));
        }
    }

    /**
     * Maps the permission to its resource string and formats it into the auth hint. A permission
     * not listed leaves the content empty, so the hint is formatted with an empty string.
     */
    private String getPermissionHint(@NonNull CocosGameHandle.Permission per) {
        StringBuilder content = new StringBuilder();
        switch (per) {
            case CAMERA:
                content.append(getString(R.string.CAMERA));

                break;
            case LOCATION:
                content.append(getString(R.string.LOCATION));
                break;
            case RECORD:
                content.append(getString(R.string.RECORD));
                break;
            case WRITE_PHOTOS_ALBUM:
                content.append(getString(R.string.WRITE_PHOTOS_ALBUM));
                break;
            case USER_INFO:
                content.append(getString(R.string.USER_INFO));
                break;

        }

        return String.format(getString(R.string.fmt_content_ingame_auth_hint), content.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Lifecycle calls are forwarded to the game only once the runtime has created a handle.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mGameHandle != null) {
            mGameHandle.onStop();
        }
    }

    /**
     * Besides forwarding resume, delivers a pending payment result once. Example: -1 pushes
     * {"msg":"支付失败","code":1}. The value is reset to 0 only after delivery, so while no video
     * error handle exists the result stays pending for a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGameHandle != null) {
            mGameHandle.onResume();
        }
        if (mCustomCommand != null) {
            mCustomCommand.onResume();
        }
        if (isAiExperienceSuccess != 0) {
            if (mCustomCommand != null && mCustomCommand.getmVideoErrorHandle() != null) {
                JSONObject object = new JSONObject();
                try {
                    if (isAiExperienceSuccess == 1) {
                        object.put("msg", "支付成功");
                        object.put("code", 0);
                    } else if (isAiExperienceSuccess == -1) {
                        object.put("msg", "支付失败");
                        object.put("code", 1);
                    } else if (isAiExperienceSuccess == -2) {
                        object.put("msg", "取消支付");
                        object.put("code", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCustomCommand.getmVideoErrorHandle().pushResult(object.toString());
                mCustomCommand.getmVideoErrorHandle().success();
                isAiExperienceSuccess = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGameHandle != null) {
            mGameHandle.onPause();
        }
        // Unlike the other callbacks, this dereferences mCustomCommand without checking for null.
        mCustomCommand.onPause();
    }

    /**
     * Android calls onNewIntent before onResume when the activity is brought back, so the stored
     * value is reported on the resume that follows.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isAiExperienceSuccess = intent.getIntExtra("isAiExperienceSuccess", 0);
        Log.e(TAG, "isAiExperienceSuccess==" + isAiExperienceSuccess);
    }

    /**
     * After forwarding destroy to the game, the whole process is terminated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGameHandle != null) {
            mGameHandle.onDestroy();
        }
        System.exit(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mGameHandle != null) {
            mGameHandle.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Starts the installed game. listGame passes the package and temp paths of the matching app id
     * to mCustomCommand through its own callback; this method then builds the run options and
     * calls runGame right away. The handle callback attaches the game view and the listeners, and
     * success hides the loading view.
     */
    private void runGame() {
        mRuntime.listGame(new GameListListener() {
            @Override
            public void onSuccess(Bundle[] bundles) {
                for (int i = 0; i < bundles.length; i++) {
                    if (bundles[i].getString("rt_game_item_app_id").equals(mAppID)) {
                        String gamePath = bundles[i].getString("rt_game_package_path");
                        String gameTempPath = bundles[i].getString("rt_game_package_temp_path");
                        mCustomCommand.setGameEnv(gamePath, gameTempPath);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
        Bundle options = new Bundle();
        options.putString("rt_run_opt_app_launch_options", GameEnv.getLaunchOptions(this));
        options.putString("rt_run_opt_version", mPackageInfo.getString("rt_game_package_version"));
        options.putString("rt_run_opt_extend", mExtend);


        options.putBoolean("rt_run_debug_show_debug_view", mShowFPS);
        options.putInt("rt_run_debug_skipped_frame_warning_limit", mSkippedFrameWarningLimit);
        options.putBoolean("rt_run_debug_enable_debugger", mEnableDebugger);
        options.putBoolean("rt_run_debug_enable_vconsole", mEnableVConsole);
        options.putBoolean("rt_run_debug_enable_debugger_waiting", mEnableDebuggerWaiting);
        options.putBoolean("rt_run_debug_show_game_loading_time_log", mShowGameLoadingLog);
        options.putInt("rt_run_opt_screen_mode", mScreenMode);
        // The core options must match what was installed: mCoreDetail's version, description and
        // key for a dynamic core, or the fixed "1.0.0" with an empty description for a built-in
        // one.
        if (mRuntime.isCoreDynamic()) {
            options.putString("rt_run_opt_core_version", mCoreDetail.getCoreVersion());
            options.putString("rt_run_opt_core_version_desc", mCoreDetail.getCoreVersionDesc());
            options.putString("rt_run_opt_core_secret_key", mCoreDetail.getKey());
        } else {
            options.putString("rt_run_opt_core_version", "1.0.0");
            options.putString("rt_run_opt_core_version_desc", "");
        }
        options.putString("rt_run_opt_custom_js_entry", "@assets/interface-interaction.js");
        // Copies the bundled certificate into the files directory if it is absent. The result is
        // null when the copy target cannot be made or does not exist afterwards.
        String certPath = checkCopyCertPath(this, getFilesDir().getAbsolutePath());
        options.putString("rt_run_opt_default_cert_path", certPath);

        mRuntime.runGame(this, mPackageInfo.getString("rt_game_package_app_id", ""),
                options, new GameRunListener() {

                    @Override
                    public void onGameHandleCreated(CocosGameHandle gameHandle) {
                        if (mEnableDebuggerWaiting) {
                            mLoadingView.setTipText(getString(R.string.tips_for_wait_debugger_attach));
                        } else {
                            mLoadingView.setTipText(getString(R.string.tips_for_run_game_start));
                        }
                        mGameHandle = gameHandle;
                        RelativeLayout gameView = (RelativeLayout) mGameHandle.getGameView();
                        // The game view is added above the loading view, so the loading view is
                        // brought back to the front to keep covering it until onSuccess hides it.
                        mFrameLayout.addView(gameView);
                        mLoadingView.getView().bringToFront();
                        mGameHandle.setGameModuleErrorNotificationListener(mErrorNotificationListener);
                        mGameHandle.setGameUserInfoListener(mGameUserInfoListener);
                        mGameHandle.setGameQueryPermissionDialogListener(mFirstAuthDlgListener);
                        mGameHandle.setGameOpenSysPermTipDialogListener(mSettingHadDeniedListener);
                        mGameHandle.setGameLoadSubpackageListener(mGameLoadSubpackageListener);
                        // Versions are compared part by part as numbers: "1.2.2" and "1.10.0"
                        // sort after "1.2.1", while "1.2.1" itself does not. For a non-dynamic
                        // core the listener is always set.
                        if (!mRuntime.isCoreDynamic() || (mRuntime.isCoreDynamic() && CoreDetail.compareVersion(mCoreDetail.getCoreVersion(), "1.2.1") > 0)) {
                            mGameHandle.setSkippedFrameWarningListener(mSkippedFramsListener);
                        }
                        // Same comparison, against "1.1.0". Without this listener, custom
                        // commands from the game never reach mCustomCommand.
                        if (!mRuntime.isCoreDynamic() || (mRuntime.isCoreDynamic() && CoreDetail.compareVersion(mCoreDetail.getCoreVersion(), "1.1.0") > 0)) {
                            mGameHandle.setCustomCommandListener(mCustomCommand);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "runGame onSuccess!");
                        // Hiding the loading view reveals the game view underneath.
                        mLoadingView.getView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e(TAG, "runGame onFailure:", throwable);
                        String error = String.format(getString(R.string.tips_for_run_game_apk_failure), throwable.getMessage());
                        // The loading view stays visible and shows the failure text. Nothing
                        // retries.
                        mLoadingView.setTipText(error);
                    }
                });
    }

    /**
     * Exits the running game and finishes the activity once the runtime confirms. It does nothing
     * while the runtime or the handle is unset.
     */
    private void _exit() {
        if (mRuntime != null && mGameHandle != null) {
            mRuntime.exitGame(mPackageInfo.getString("rt_game_package_app_id", ""), new GameExitListener() {
                @Override
                public void onSuccess() {
                    mGameHandle = null;
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e(TAG, "exitGame onFailure:", throwable);
                }
            });
        }
    }

    /**
     * Shows the error both as a toast and as the loading tip. It returns silently if the weak
     * activity reference has been cleared.
     */
    private void _prepareGameError(final String error) {
        GameActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        mLoadingView.setTipText(error);
    }

    /**
     * Depth-first search that returns the first GLSurfaceView found. A child that is a ViewGroup
     * is searched before it is itself tested. Returns null when the tree has none.
     */
    private GLSurfaceView _getGLSurfaceView(ViewGroup rootView) {
        final int childCount = rootView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = rootView.getChildAt(i);
            if (child instanceof ViewGroup) {
                final GLSurfaceView view = _getGLSurfaceView((ViewGroup) child);
                if (view != null) {
                    return view;
                }
            }
            if (child instanceof GLSurfaceView) {
                return (GLSurfaceView) child;
            }
        }
        return null;
    }

    /**
     * Builds the system UI visibility flags by reading View constants through reflection, ORs
     * those that were found and applies them to the decor view through reflection. A constant that
     * cannot be read comes back null and is skipped.
     */
    public void hideVirtualButton(boolean isHidden) {
        GameActivity activity = getActivity();
        if (Build.VERSION.SDK_INT >= 19) {
            if (activity != null) {
                List<Integer> flagList = new ArrayList<>();
                flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION"));
                flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY"));
                if (isHidden) {
                    flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION"));
                    flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN"));
                    flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE"));
                    flagList.add(this.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN"));
                }

                // Example: with isHidden false only the hide-navigation and immersive-sticky
                // values are ORed; with true the four layout and fullscreen values are added.
                int flag = 0x0;
                for (Integer value : flagList) {
                    if (value != null) {
                        flag |= value;
                    }
                }


                invokeInstanceMethod(
                        activity.getWindow().getDecorView(),
                        "setSystemUiVisibility",
                        new Class[]{int.class},
                        new Object[]{flag}
                );
            }
        }
    }

    /**
     * Back key handling needs two presses. The first shows a toast and arms mIsExit for 2000 ms. A
     * second press within that window exits the game through the runtime, or finishes directly
     * when no game is running. Both presses return true, so the down event does not go on to the
     * default dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if (mIsExit) {
                if (mRuntime != null && mGameHandle != null) {
                    mRuntime.exitGame(mPackageInfo.getString("rt_game_package_app_id", ""), new GameExitListener() {
                        @Override
                        public void onSuccess() {
                            mGameHandle = null;
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            if (throwable.getMessage() == "exitGame.waitingDebuggerConnect") {
                                System.exit(0);
                            } else {
                                Log.e(TAG, "exitGame onFailure:", throwable);
                            }
                        }
                    });
                } else {
                    finish();
                }
                return true;
            } else {
                Toast.makeText(this, R.string.press_back_key_exit_game, Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // The delayed reset defines the exit window: a second press after 2000 ms only
                // re-arms it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);

                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Offers to open the app's system settings page. It starts the page from Cocos2dxHelper's
     * activity with request code 65504, which onActivityResult forwards to the game handle. Both
     * button labels are read by raw resource ids.
     */
    public void openPermissionSetting() {
        String content = getString(R.string.content_ingame_setting_had_denied);
        String title = getString(R.string.title_ingame_first_auth_dlg);
        String sureDescription = getString(2131689621);
        String cancelDescription = getString(2131689618);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setIcon(null);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton(sureDescription, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package name comes from Cocos2dxHelper's activity rather than from this
                    // activity.
                    localIntent.setData(Uri.fromParts("package", Cocos2dxHelper.getActivity().getPackageName(), null));
                    Cocos2dxHelper.getActivity().startActivityForResult(localIntent, 65504);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(cancelDescription, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.show();
    }

    /**
     * Only request codes 65501 and 65503 reach the game handle; results for any other code are
     * dropped, and super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        if (65501 == requestCode || 65503 == requestCode) {
            mGameHandle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Finishing also ends the process, so every exit path that calls finish terminates the app.
     */
    @Override
    public void finish() {
        super.finish();
        System.exit(0);
    }

    /**
     * Looks up a public method, including inherited ones, by name and parameter types, and invokes
     * it on the instance. Each reflection failure is logged and yields null. The cast to T is
     * unchecked.
     */
    private <T> T invokeInstanceMethod(Object instance, String methodName, Class[] parameterTypes, Object[] parameters) {

        T result = null;
        Class<?> classInstance = instance.getClass();
        try {
            Method method = classInstance.getMethod(methodName, parameterTypes);
            result = (T) method.invoke(instance, parameters);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "can not find " + methodName + " in " + classInstance.getName());
        } catch (IllegalAccessException e) {
            Log.e(TAG, methodName + " is not accessible");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments are error when invoking " + methodName);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "an exception was thrown by the invoked method when invoking " + methodName);
        }

        return result;
    }

    /**
     * Reads a static field declared on the given class, passing null as the instance. Any failure,
     * including a missing field, is logged and yields null, which hideVirtualButton skips.
     */
    private <T> T getConstantValue(Class classInstance, String fieldName) {
        T result = null;
        try {
            Field field = classInstance.getDeclaredField(fieldName);
            result = (T) field.get(null);

        } catch (NoSuchFieldException e) {
            Log.e(TAG, "can not find " + fieldName + " in " + classInstance.getName());
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + " is not accessable");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "arguments error when get " + fieldName);
        } catch (Exception e) {
            Log.e(TAG, "can not get constant" + fieldName);
        }
        return result;
    }

    /**
     * Copies the certificate asset into dir once. do-while(false) lets the mkdirs failure break
     * out early with outfile set to null. The absolute path is returned only if the file exists
     * afterwards, otherwise null.
     */
    private String checkCopyCertPath(Context context, String dir) {
        File outfile = new File(dir, _CERT_FILE_DEFAULT);
        do {
            if (!outfile.exists()) {
                // The parent directory is created first because FileOutputStream does not create
                // missing directories.
                if (!outfile.getParentFile().exists() && !outfile.getParentFile().mkdirs()) {
                    outfile = null;
                    break;
                }
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open(_CERT_FILE_DEFAULT);
                    FileOutputStream fileOutputStream = new FileOutputStream(outfile);
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Closes the input again in case an exception skipped the close inside the
                    // try.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } while (false);
        if (outfile != null && outfile.exists()) {
            return outfile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Results for request codes 65502 and 65504 go to the game handle. Code 16 goes to the camera
     * helper of mCustomCommand if it exists. Other codes are ignored, and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (65502 == requestCode || 65504 == requestCode) {
            mGameHandle.onActivityResult(requestCode, resultCode, data);
        }
         /* 照相请求码 */
        if (16 == requestCode) {
            if (mCustomCommand != null && mCustomCommand.cameraUtils != null) {
                mCustomCommand.cameraUtils.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Back key events that reach this method are passed to mCustomCommand.onBack before the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCustomCommand.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports code 1 to the game through the same video handle that onResume uses for payment
     * results.
     */
    public void videoErrorEvent() {
        if (mCustomCommand != null && mCustomCommand.getmVideoErrorHandle() != null) {
            mCustomCommand.getmVideoErrorHandle().pushResult("{\"code\":1}");
            mCustomCommand.getmVideoErrorHandle().success();
        }
    }

    /**
     * Reports code 0 to the game through the video back handle, if one is set.
     */
    public void videoBackEvent() {
        if (mCustomCommand != null && mCustomCommand.getVideoBackHandle() != null) {
            mCustomCommand.getVideoBackHandle().pushResult("{\"code\":0}");
            mCustomCommand.getVideoBackHandle().success();
        }
    }

    /**
     * Two-level root. The public constructor creates an inner instance with _flag true and adds it
     * as its only child; mFrameLayout points to that inner view. Only a view with _flag true
     * intercepts touches, so the outer one always passes events through.
     */
    public class GameRootView extends FrameLayout {

        public boolean _flag = false;
        public GameRootView gameView;
        /**
         * On the inner view, any of these three flags being true makes it take every touch, so its
         * children, including the game view, receive none.
         */
        public boolean needMask = false;
        public boolean existModal = false;
        public boolean existActionSheet = false;

        public GameRootView(@NonNull Context context) {
            super(context);
            gameView = new GameRootView(context, true);
            addView(gameView);
        }

        public GameRootView(@NonNull Context context, boolean flag) {
            super(context);
            this._flag = flag;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (_flag && (needMask || existModal || existActionSheet)) {
                // Returning true from onInterceptTouchEvent sends the gesture to this view instead
                // of its children.
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Entries of _gameRuntimeTasks, which _executeGameRuntimeTask runs one at a time in list
     * order.
     */
    public interface GameRuntimeTask {
        void execute();
    }

    /**
     * Callbacks for queued tasks. Success advances the queue, a message change updates the tip,
     * and a failure is handled by task id in _gameRuntimeTaskListener.
     */
    public interface GameRuntimeTaskListener {
        void onTaskMessageChange(String message);

        void onTaskSucceed();

        void onTaskFailed(int taskId, Throwable throwable);
    }
}
