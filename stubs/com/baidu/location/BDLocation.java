// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient delivers it. The
// result codes 61 (GPS) and 161 (network) are the success codes the app's callers test for.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + address.city + "}";
    }
}
