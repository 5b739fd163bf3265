/*
 * Parses a JSON record describing one Core build, with its name, key, signature, description and
 * SDK bounds. It answers whether a given SDK version string falls inside those bounds. The
 * constructor fills the fields, and checkSdkVersion combines mCoreKey, mSdkMin and mSdkMax through
 * compareVersion. getCoreVersion and getCoreVersionDesc split mCoreKey at its first '-'. The
 * mIsCompatible and isInstall flags are never computed here, only stored through their setters.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreDetail implements Serializable {
    public static final long serialVersionUID = 1L;
    public static final String TAG = CoreDetail.class.getSimpleName();
    public final static String KEY_KEY = "key";
    public final static String SIGN_KEY = "sign";
    public final static String DESC_KEY = "desc";
    public final static String SDK_MIN_KEY = "sdk-min";
    public final static String SDK_MAX_KEY = "sdk-max";
    public final static String KEY_NAME = "name";
    public String mKey;
    public String mCoreKey;
    public String mSign;
    public String mDesc;
    public String mSdkMin;
    public String mSdkMax;
    public boolean mIsCompatible;//当前应用是否和此Core版本兼容
    public boolean isInstall;

    //将对应的JSON对象转换为Java对象
    public CoreDetail(JSONObject obj) {
        mKey = null;
        mSign = null;
        mDesc = null;
        mSdkMin = null;
        mSdkMax = null;
        if (obj == null) {
            return;
        }
        // getString throws on the first missing key, so the fields read before it keep their
        // values and those after stay null. sdk-max uses optString, so if it is absent it becomes
        // an empty string instead of throwing.
        try {
            mCoreKey = obj.getString(KEY_NAME);
            mKey = obj.getString(KEY_KEY);
            mSign = obj.getString(SIGN_KEY);
            mDesc = obj.getString(DESC_KEY);
            mSdkMin = obj.getString(SDK_MIN_KEY);
            mSdkMax = obj.optString(SDK_MAX_KEY);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    //当前应用是否和此Core版本兼容
    public boolean checkSdkVersion(String sdk) {
        if (TextUtils.isEmpty(sdk)) {
            return false;
        }
        if (TextUtils.isEmpty(mCoreKey)) {
            return false;
        }
        int type = mCoreKey.lastIndexOf("release");//版本类型标识
        if (type < 0) {
            return false;
        }
        if (TextUtils.isEmpty(mSdkMin)) {
            return false;
        }
        // Both bounds are inclusive and compare dot-separated parts numerically.
        boolean minResult = (compareVersion(sdk, mSdkMin) >= 0);
        boolean maxResult = true;
        if (!TextUtils.isEmpty(mSdkMax)) {
            maxResult = compareVersion(sdk, mSdkMax) <= 0;
        }
        return minResult && maxResult;
    }

    /**
     * Compares part by part, padding the shorter string with "0", so "1.0" equals "1". A part that
     * does not parse as a long is compared as text instead. Returns the first non-zero result; its
     * size carries no meaning beyond its sign. A null argument throws NullPointerException.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                // Reached for non-numeric parts, or for numbers beyond the long range. Text order
                // makes "10" sort before "9" here.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public String getSdkMax() {
        return mSdkMax;
    }

    public boolean getIsCompatible() {
        return mIsCompatible;
    }

    public void setIsCompatible(boolean result) {
        mIsCompatible = result;
    }

    public String getSdkMin() {
        return mSdkMin;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getCoreKey() {
        return mCoreKey;
    }

    public String getCoreVersion() {
        if (TextUtils.isEmpty(mCoreKey)) {
            return null;
        }
        // For example, "3.2-release" gives "3.2". A key without '-' is returned whole.
        int pos = mCoreKey.indexOf('-');
        if (pos < 0) {
            return mCoreKey;
        } else {
            return mCoreKey.substring(0, pos);
        }
    }

    /**
     * 获取组合版本的的描述
     */
    public String getCoreVersionDesc() {
        if (TextUtils.isEmpty(mCoreKey)) {
            return null;
        }
        // For example, "3.2-release" gives "release". With no '-' there is no description, so this
        // returns null.
        int pos = mCoreKey.indexOf('-');
        if (pos < 0) {
            return null;
        } else {
            return mCoreKey.substring(pos + 1);
        }
    }

    public String getKey() {
        return mKey;
    }

    public String getSign() {
        return mSign;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }


}
