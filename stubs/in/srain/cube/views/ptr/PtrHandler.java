// Stand-in for the pull-to-refresh fork's PtrHandler (in.srain.cube.views.ptr; the served
// ultra-ptr 1.0.11 lacks the fork's Mode and callbacks): decides whether a pull may start and
// starts the refresh.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
