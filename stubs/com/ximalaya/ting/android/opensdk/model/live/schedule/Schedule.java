// Stand-in for the Ximalaya open SDK's Schedule: a slot of a live radio programme. The app never
// creates one; it only tells the kinds of the current sound apart.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private Program relatedProgram;

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
