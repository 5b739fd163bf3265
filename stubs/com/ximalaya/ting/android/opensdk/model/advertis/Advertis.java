// Stand-in for the Ximalaya open SDK's Advertis: one sound ad. The stand-in player plays no ads,
// so none is ever made.
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
    private String name;

    public String getName() {
        return name;
    }
}
