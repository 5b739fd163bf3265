// Stand-in for Sensors Focus's PopupListener: what happens to a campaign popup (loaded, failed,
// clicked with an action, closed).
package com.sensorsdata.sf.ui.listener;

import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;

public interface PopupListener {
    void onPopupClick(String planId, SensorsFocusActionModel actionModel);

    void onPopupClose(String planId);

    void onPopupLoadFailed(String planId, int errorCode, String errorMessage);

    void onPopupLoadSuccess(String planId);
}
