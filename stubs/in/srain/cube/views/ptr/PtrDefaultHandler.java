// Stand-in for the pull-to-refresh fork's PtrDefaultHandler (in.srain.cube.views.ptr; the served
// ultra-ptr 1.0.11 does not fit the fork): the usual "content is at its top" check.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content cannot scroll up any further, so a pull down may start. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
