// Stand-in for the pull-to-refresh fork's PtrClassicFrameLayout (in.srain.cube.views.ptr; the
// served ultra-ptr 1.0.11 lacks setCallBack): a PtrFrameLayout that comes with a
// PtrClassicDefaultHeader.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private Object lastUpdateTimeRelateObject;
    private PtrClassicDefaultHeader.CallBack callBack;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's classic frame also registers this header as a UI handler on the frame; in
        // this stub nothing is registered, and the frame calls the classic header directly.
        setHeaderView(new PtrClassicDefaultHeader(context));
    }

    /** A replacement classic header keeps the relate object and callback set so far. */
    @Override
    public void setHeaderView(View headerView) {
        super.setHeaderView(headerView);
        if (headerView instanceof PtrClassicDefaultHeader) {
            PtrClassicDefaultHeader classic = (PtrClassicDefaultHeader) headerView;
            classic.setCallBack(callBack);
            if (lastUpdateTimeRelateObject != null) {
                classic.setLastUpdateTimeRelateObject(lastUpdateTimeRelateObject);
            }
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateTimeRelateObject = object;
        if (getHeaderView() instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) getHeaderView()).setLastUpdateTimeRelateObject(object);
        }
    }

    public void setCallBack(PtrClassicDefaultHeader.CallBack callBack) {
        this.callBack = callBack;
        if (getHeaderView() instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) getHeaderView()).setCallBack(callBack);
        }
    }
}
