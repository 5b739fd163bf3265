/*
 * Builds the app's ObjectBox store and hands it out through getBoxStore. Before building, init can
 * wipe the on-disk objectbox directory once, remembering that it did so in a stored flag. It then
 * builds the store from the generated model. getBoxStore returns null until init has run.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import android.content.Context;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;

import app.startup.ObjectBoxModelFactory;

import io.objectbox.BoxStore;

import io.objectbox.BoxStoreBuilder;

import java.io.File;

public class ObjectBox {

    public static final String TAG = "ObjectBox";
    public static BoxStore boxStore;

    public static void init(Context context, boolean isDelObjectBox) {

        if (isDelObjectBox) {
            // The flag is set only after the delete, so any later init with isDelObjectBox true
            // skips the wipe and keeps the existing data.
            if (!App.getSharePreference().getBoolean("SP_APP_OBJECTBOX_DEL")) {
                //初始化前先把objectbox删除掉
                File dir = new File(context.getApplicationContext().getFilesDir(), "objectbox");
                deleteDirWihtFile(dir);
                App.getSharePreference().putBoolean("SP_APP_OBJECTBOX_DEL", true);
                Log.d(TAG, dir.getAbsolutePath());
            }
        }
        BoxStoreBuilder builder = ObjectBoxModelFactory.createModel();
        builder.androidContext(context.getApplicationContext());
        boxStore = builder.build();
    }

    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Contents are removed first because a directory can only be deleted once it is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }
}
