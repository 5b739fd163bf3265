// Stand-in for the Lebo casting SDK's LelinkServiceInfo: a cast receiver found by browsing.
package com.hpplay.sdk.source.browse.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a receiver by name alone and parcels only that name, unlike the SDK's
 * LelinkServiceInfo, which also carries address and service details.
 */
public class LelinkServiceInfo implements Parcelable {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<LelinkServiceInfo> CREATOR = new Creator<LelinkServiceInfo>() {
        @Override
        public LelinkServiceInfo createFromParcel(Parcel source) {
            return new LelinkServiceInfo(source.readString());
        }

        @Override
        public LelinkServiceInfo[] newArray(int size) {
            return new LelinkServiceInfo[size];
        }
    };
}
