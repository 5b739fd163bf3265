// Stand-in for the Cocos runtime SDK's CocosGameHandle: the handle of a running game. There is no
// engine, so the game view is an empty RelativeLayout and the lifecycle calls do nothing. The
// handle keeps only the custom command listener (no other event comes); callCustomCommand is the
// game's side of a custom command (what the game script sends): it goes to that listener, if set.
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * CocosGameRuntime.runGame builds the handle on its activity, and the constructor also passes that
 * activity to Cocos2dxHelper.init. If no listener is set, callCustomCommand drops the command:
 * neither success nor failure is called on the handle, so the game side never gets an answer. Each
 * call to setCustomCommandListener replaces the previous listener.
 */
public class CocosGameHandle {
    public enum Permission {
        CAMERA, LOCATION, RECORD, WRITE_PHOTOS_ALBUM, USER_INFO
    }

    public interface GameCustomCommandHandle {
        void pushResult(String value);

        void pushResult(boolean value);

        void pushResult(int value);

        void pushResultNull();

        void success();

        void failure(String message);
    }

    public interface GameCustomCommandListener {
        void onCallCustomCommand(GameCustomCommandHandle handle, Bundle args);
    }

    public interface GameModuleErrorNotificationListener {
        void onReceive(String message);
    }

    public interface GameUserInfoHandle {
        void setUserInfo(Bundle userInfo);

        void success();

        void failure();
    }

    public interface GameUserInfoListener {
        void queryUserInfo(GameUserInfoHandle handle);
    }

    public interface GameLoadSubpackageHandle {
        void progress(long current, long total);

        void success();

        void failure(String message);
    }

    public interface GameLoadSubpackageListener {
        void onLoadSubpackage(GameLoadSubpackageHandle handle, String root);
    }

    public interface SkippedFrameWarningListener {
        void onFramesSkipped(int skippedFrames);
    }

    public interface GameAuthDialogHandle {
        void handleGamePermission(Permission permission, boolean granted);

        void handleSystemPermission(Permission permission, boolean granted);
    }

    public interface GameQueryPermissionDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    public interface GameOpenSysPermTipDialogListener {
        void onAuthDialogShow(GameAuthDialogHandle handle, Permission permission);
    }

    private final RelativeLayout gameView;
    private GameCustomCommandListener customCommandListener;

    CocosGameHandle(Activity activity) {
        gameView = new RelativeLayout(activity);
        org.cocos2dx.lib.Cocos2dxHelper.init(activity);
    }

    public View getGameView() {
        return gameView;
    }

    public void callCustomCommand(GameCustomCommandHandle handle, Bundle args) {
        if (customCommandListener != null) {
            customCommandListener.onCallCustomCommand(handle, args);
        }
    }

    public void setCustomCommandListener(GameCustomCommandListener listener) {
        customCommandListener = listener;
    }

    public void setGameModuleErrorNotificationListener(GameModuleErrorNotificationListener listener) {
    }

    public void setGameUserInfoListener(GameUserInfoListener listener) {
    }

    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
    }

    public void setSkippedFrameWarningListener(SkippedFrameWarningListener listener) {
    }

    public void setGameQueryPermissionDialogListener(GameQueryPermissionDialogListener listener) {
    }

    public void setGameOpenSysPermTipDialogListener(GameOpenSysPermTipDialogListener listener) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
