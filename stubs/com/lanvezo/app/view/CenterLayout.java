// Stand-in for the video vendor SDK's CenterLayout: the shell's frame for the player view, a
// RelativeLayout whose child the shell centres by its layout rules.
package com.lanvezo.app.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class CenterLayout extends RelativeLayout {

    public CenterLayout(Context context) {
        super(context);
    }
}
