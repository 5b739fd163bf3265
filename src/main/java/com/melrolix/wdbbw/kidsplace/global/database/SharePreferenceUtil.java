/*
 * Wraps one private SharedPreferences file, named by NAME, with typed getters and setters. Every
 * setter opens an editor, writes one key and commits it synchronously. Getters fall back to a
 * fixed default when the key is absent.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    public Context mContext;

    // 声明一个保存数据的文件的文件名
    private static final String NAME = "sinova_wdbbw_01";

    // 构造器，参数为上下文
    public SharePreferenceUtil(Context context) {
        // The context is kept and used on every call to reopen the preferences file.
        this.mContext = context;
    }

    // 获得SharedPreferences对象
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(
                NAME, Context.MODE_PRIVATE);
    }

    //保存一个整型的数据到文件中
    public void putInt(String key, int values) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, values);
        // commit writes to disk before returning, so these setters block the calling thread; its
        // success result is discarded.
        editor.commit();
    }

    //保存一个String类型的数据到文件中
    public void putString(String key, String values) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);
        editor.commit();
    }

    //保存一个Boolean类型的数据到文件中
    public void putBoolean(String key, Boolean values) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.commit();
    }


    //返回一个整数类型的数据
    public int getInt(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // A missing key reads as 0 here, as an empty string from getString and as false from
        // getBoolean, so a stored default and an absent key look the same.
        return sharedPreferences.getInt(key, 0);
    }


    //返回一个String类型的数据
    public String getString(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getString(key, "");
    }

    //返回一个Boolean类型的数据
    public boolean getBoolean(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        return sharedPreferences.getBoolean(key, false);
    }

    //返回一个Boolean类型的数据
    public boolean getBooleanTrue(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Same lookup as getBoolean, but an absent key reads as true, for flags that start out
        // enabled.
        return sharedPreferences.getBoolean(key, true);
    }

    //清除指定的数据
    public void remove(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
