// Stand-in for the Ximalaya open SDK's Radio: a live radio station. The app never creates one; it
// only tells the kinds of the current sound apart.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private String radioName;
    private String coverUrlLarge;

    public String getRadioName() {
        return radioName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
